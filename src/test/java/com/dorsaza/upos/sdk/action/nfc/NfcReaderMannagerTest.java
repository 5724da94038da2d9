/*
 * Checks NfcReaderMannager.readData, which reads a CPU card on the RF slot. It authenticates with
 * the key found for the card's AID in a TLV list, runs the command stream held in the card's
 * records, and hands back either ret 0 with the data built or ret 1 with a message. The readData
 * helper builds that list from the AID and the terminal key, so a wrong key or an empty list can
 * be tried. The last tests check the status-word mapping in apudRetCheck and the TlvData parser on
 * its own.
 */
package com.dorsaza.upos.sdk.action.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.device.DeviceServiceStandIn;
import standin.device.SimCard;

@RunWith(RobolectricTestRunner.class)
public class NfcReaderMannagerTest {
    private static final String AID = "F0000000010203";
    private static final String KEY = "0123456789ABCDEFFEDCBA9876543210";
    private final List<String> results = new ArrayList<>();
    private String amount = "000000001000";
    private String model = "MODEL-0000000001";
    private String version = "V1.02.03";

    /** Logs in, puts a CPU card with this record on the RF reader and reads it with the terminal's key. */
    private void readData(String records, String terminalKey, String aidMeta) {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        SimCard card = new SimCard();
        card.slot = "RF";
        card.type = "CPUCARD";
        card.cardNo = "6212345678901234";
        card.aid = AID;
        card.keyIndex = "01";
        card.key = KEY;
        card.records = records;
        device.card = card;
        // A null aidMeta builds a list with one entry: tag 61 wraps 4F with the AID and 91, which
        // itself wraps 8F with the ASCII key index and 90 with the key bytes.
        if (aidMeta == null) {
            TlvData keyEntry = new TlvData();
            keyEntry.add(TlvItem.create("8F", "01".getBytes()));
            keyEntry.add(TlvItem.create("90", ByteUtils.hexString2ByteArray(terminalKey)));
            TlvData entry = new TlvData();
            entry.add(TlvItem.create("4F", ByteUtils.hexString2ByteArray(AID)));
            entry.add(TlvItem.create("91", keyEntry.toBytes()));
            aidMeta = ByteUtils.byteArray2HexString(TlvItem.create("61", entry.toBytes()).toBytes());
        }
        new NfcReaderMannager().readData((ret, msg) -> results.add(ret + " " + msg),
                amount, aidMeta, null, model, version);
    }

    @Test
    public void readDataRunsTheCommandStreamAndReturnsTheRecordRead() {
        // 9F03 sends READ RECORD and keeps SW, length and data; 9F0A the amount; 9F02 writes them; 9F0D reads back
        readData("9F030600" + "00B2010CFF" + "9F0A0100" + "9F0201009F0D0101", KEY, null);
        String stream = "9F030600" + "00B2010CFF" + "9F0A0100" + "9F0201009F0D0101";
        // 9F03 holds 0x18 = 24 bytes: the status word 9000 (2), the length 0x15 (1) and the 21
        // bytes read, which are the card's own record stream; 9F0A then holds the 12-digit amount
        // as 6 bytes.
        assertEquals(List.of("0 5A086212345678901234" + "9F0318" + "900015" + stream + "9F0A06000000001000"), results);
    }

    @Test
    public void readDataFailsOnAWrongKeyOrAnEmptyAidList() {
        readData("9F0D0101", "00112233445566778899AABBCCDDEEFF", null);
        readData("9F0D0101", KEY, "");
        // Each failure is reported with ret 1 and its own message, in the order the calls were
        // made.
        assertEquals(List.of("1 外部认证失败", "1 AID列表为空"), results);
    }

    @Test
    public void readDataWithAShortAppIdFirstCollectsTheTagsAfterIt() {
        // 9F01: length 2, short application id A1B2, exception flag; then the amount and a write
        readData("9F010402A1B200" + "9F0A0100" + "9F020100", KEY, null);
        // The result is only the short application id, with no 5A card-number prefix.
        assertEquals(List.of("0 A1B2"), results);
    }

    @Test
    public void readDataPadsAShortModelAndVersion() {
        model = "M1";
        version = "V1";
        readData("9F040100" + "9F020100" + "9F0D0101", KEY, null);
        // The model M1 is padded with 14 zero bytes to 16 and the version V1 with 6 to 8, so 9F04
        // holds 16 + 8 = 24 = 0x18 bytes, the same widths as the default model and version.
        assertEquals(List.of("0 5A086212345678901234" + "9F0418" + "4D31" + "00".repeat(14) + "5631" + "00".repeat(6)), results);
    }

    @Test
    public void readDataReportsAFailureInsideTheStream() {
        // An amount shorter than 12 digits fails inside the stream, and readData reports ret 1
        // rather than throwing.
        amount = "1000";
        readData("9F0A0100" + "9F020100", KEY, null);
        assertEquals(List.of("1 APDU指令交互错"), results);
    }

    @Test
    public void apduStatusWords() throws Exception {
        // Both 9000 and 9001 map to 0, 6A86 maps to 2, and every other pair tried maps to 1.
        assertEquals(0, NfcReaderMannager.apudRetCheck((byte) 0x90, (byte) 0x00, 0));
        assertEquals(0, NfcReaderMannager.apudRetCheck((byte) 0x90, (byte) 0x01, 0));
        assertEquals(2, NfcReaderMannager.apudRetCheck((byte) 0x6A, (byte) 0x86, 0));
        assertEquals(1, NfcReaderMannager.apudRetCheck((byte) 0x6C, (byte) 0x10, 0));
        assertEquals(1, NfcReaderMannager.apudRetCheck((byte) 0x63, (byte) 0x00, 0));
        assertEquals(1, NfcReaderMannager.apudRetCheck((byte) 0x00, (byte) 0x00, 0));
    }

    @Test
    public void tlvParsesMultiByteTagsAndLongLengths() {
        String value = "AB".repeat(0x90);
        // 8190 is the BER-TLV long form: 0x81 says one length byte follows, and 0x90 = 144 is the
        // value's length; 610B covers 11 bytes, which are 4F03 plus 3 bytes and 9104 plus 4 bytes.
        TlvData data = TlvData.parse("9F0D8190" + value + "610B4F0301020391048F023031");
        assertEquals(2, data.size());
        assertEquals("9F0D", data.get(0).getTag());
        assertEquals(value, data.get(0).getHexValue());
        TlvData aidEntry = TlvData.parse(data.find("61").getHexValue());
        // find matches tags regardless of letter case, since "4f" finds the tag written as 4F.
        assertEquals("010203", aidEntry.find("4f").getHexValue());
        assertEquals("01", ByteUtils.ascii2Str(TlvData.parse(aidEntry.find("91").getValue()).find("8f").getValue()));
        assertNull(data.find("9F01"));
        // Serialising again gives back the input exactly, long-form length included.
        assertEquals("9F0D8190" + value + "610B4F0301020391048F023031", ByteUtils.byteArray2HexString(data.toBytes()));
    }
}
