/*
 * Stand-in for the POS device service's CPU card in the RF reader (not available here); see
 * DeviceServiceStandIn. The card (the device's card in slot "RF") answers SELECT of its AID with
 * "random_keyIndex", checks EXTERNAL AUTHENTICATE (3DES under its key of its random and the
 * terminal's, answering the terminal's), then READ RECORD gives its record (the command stream);
 * after an UPDATE RECORD, READ RECORD gives its card number (tag 5A) and the data written.
 */
package standin.device;

import com.dorsaza.upos.sdk.action.nfc.TlvItem;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;
import com.dorsaza.upos.uapi.card.cpu.APDUCmd;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CpuCardStandIn extends com.dorsaza.upos.uapi.card.cpu.CPUCardHandler.Stub {
    final DeviceServiceStandIn device;
    /** The random the card gave at SELECT; null: no application selected. */
    private String random;
    private boolean authenticated;
    private byte[] written;

    CpuCardStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public int exchangeAPDUCmd(APDUCmd cmd) {
        SimCard card = device.card;
        if (card == null || !"RF".equals(card.slot)) {
            return -1;
        }
        byte[] in = ByteUtils.subBytes(cmd.getDataIn(), 0, cmd.getLc());
        byte[] out = new byte[0];
        int sw = 0x9000;
        switch (cmd.getIns()) {
            case (byte) 0xA4:
                if (!Arrays.equals(in, ByteUtils.hexString2ByteArray(card.aid))) {
                    sw = 0x6A82;
                    break;
                }
                // The challenge here is eight decimal digits sent as text, so EXTERNAL
                // AUTHENTICATE must carry the 3DES encryption of those ASCII bytes followed by the
                // terminal's eight.
                random = String.format("%08d", new SecureRandom().nextInt(100000000));
                authenticated = false;
                out = (random + "_" + card.keyIndex).getBytes();
                break;
            case 0x28:
                byte[] plain = decrypt(in, ByteUtils.hexString2ByteArray(card.key));
                authenticated = random != null && cmd.getP2() == ByteUtils.hexString2ByteArray(card.keyIndex)[0]
                        && Arrays.equals(ByteUtils.subBytes(plain, 0, 8), random.getBytes());
                if (!authenticated) {
                    sw = 0x6300;
                    break;
                }
                out = ByteUtils.subBytes(plain, 8, 8);
                break;
            case (byte) 0xB2:
                if (!authenticated) {
                    sw = 0x6982;
                } else if (written == null) {
                    out = ByteUtils.hexString2ByteArray(card.records);
                } else {
                    out = ByteUtils.merage(TlvItem.create("5A", ByteUtils.hexString2ByteArray(card.cardNo)).toBytes(), written);
                }
                break;
            case (byte) 0xDC:
                if (!authenticated) {
                    sw = 0x6982;
                    break;
                }
                written = in;
                break;
            default:
                sw = 0x6D00;
        }
        cmd.setDataOut(out);
        cmd.setDataOutLen(out.length);
        cmd.setSwa((byte) (sw >> 8));
        cmd.setSwb((byte) sw);
        return 0;
    }

    @Override
    public void setPowerOff() {
        // Only the session is cleared; nothing loses power, so the next exchange still answers
        // while a card sits in slot RF, and a new SELECT is needed before records can be read.
        random = null;
        authenticated = false;
        written = null;
    }

    /** 3DES (DESede, ECB, no padding) decryption under the 16-byte key K1K2, used as K1K2K1. */
    private static byte[] decrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteUtils.merage(key, ByteUtils.subBytes(key, 0, 8)), "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
