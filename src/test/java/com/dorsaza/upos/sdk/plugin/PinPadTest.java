/*
 * Tests the JS-facing PinPad. @Before logs in, opens the internal pad and writes main key 1. It
 * then wraps the PIN key under main key 1 with desEncryptByPlainKey, writes it as work key 2, and
 * fills in the PIN request. Online PIN entry sends keypress events and then the encrypted PIN
 * block to the JsRuntimeStandIn; the test decrypts the block with the plain PIN key to check its
 * format. Only one input may be pending in pad.listener, and both cancel and the device timeout
 * end it.
 */
package com.dorsaza.upos.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.dorsaza.upos.sdk.pinpad.DesEntity;
import com.dorsaza.upos.sdk.pinpad.DesKeyEntity;
import com.dorsaza.upos.sdk.pinpad.InputModeEnum;
import com.dorsaza.upos.sdk.pinpad.MainKeyEntity;
import com.dorsaza.upos.sdk.pinpad.PinEntity;
import com.dorsaza.upos.sdk.pinpad.PinPadTypeEnum;
import com.dorsaza.upos.sdk.pinpad.WorkKeyEntity;
import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.device.DeviceServiceStandIn;
import standin.js.JsRuntimeStandIn;

@RunWith(RobolectricTestRunner.class)
public class PinPadTest {
    /**
     * Both keys are double-length, given as 32 hex digits each.
     */
    private static final String MAIN_KEY = "11111111111111112222222222222222";
    private static final String PIN_KEY = "0123456789ABCDEFFEDCBA9876543210";
    private final PinPad pad = new PinPad();
    private final JsRuntimeStandIn js = new JsRuntimeStandIn("test");
    private final WorkKeyEntity workKey = new WorkKeyEntity();
    private final PinEntity pin = new PinEntity();
    private DeviceServiceStandIn device;

    private DesEntity des(String data) {
        DesEntity entity = new DesEntity();
        entity.setData(data);
        return entity;
    }

    private DesKeyEntity plainKey(String key) {
        DesKeyEntity entity = new DesKeyEntity();
        entity.setKeyData(key);
        return entity;
    }

    /** Main key 1, and PIN key 2 sent encrypted under it. */
    @Before
    public void writeKeys() throws Exception {
        device = DeviceServiceStandIn.login();
        assertEquals(0, pad.initPinPad(PinPadTypeEnum.INTERNAL, js));
        MainKeyEntity mainKey = new MainKeyEntity();
        mainKey.setKeyIndex(1);
        mainKey.setKeyData(MAIN_KEY);
        assertEquals(0, pad.writeMainKey(mainKey, true));
        DesEntity wrapped = des(PIN_KEY);
        // desEncryptByPlainKey writes its result back into wrapped. workKey therefore carries the
        // PIN key encrypted under the main key, which is the form writeWorkKey takes.
        pad.desEncryptByPlainKey(plainKey(MAIN_KEY), wrapped, true);
        workKey.setMainKeyIndex(1);
        workKey.setWorkKeyIndex(2);
        workKey.setKeyData(wrapped.getResult());
        assertEquals(0, pad.writeWorkKey(workKey));
        // The PAN feeds the PIN block; the minimum of 4 and maximum of 12 bound the PIN length
        // asked of the device.
        pin.setPan("6212345678901234");
        pin.setMinLen(4);
        pin.setMaxLen(12);
        pin.setTimeout(30000);
    }

    @Test
    public void onlinePinSendsKeyPressesThenTheEncryptedPinBlock() throws Exception {
        device.pinPad.typedPin = "1234";
        assertEquals(0, pad.inputOnlinePin(workKey, pin, js));
        // Four typed digits give four events, and the first is a keypress, recorded before the PIN
        // block is delivered.
        assertEquals(4, js.events.size());
        assertEquals("keypress [42]", js.events.get(0));
        // The callback's second value is decoded from Base64 and turned into hex, because
        // desDecryptByPlainKey takes hex data.
        DesEntity block = des(ByteUtils.byteArray2HexString(Base64.decode(js.await().getString(1), Base64.DEFAULT)));
        pad.desDecryptByPlainKey(plainKey(PIN_KEY), block, true);
        // 041234FFFFFFFFFF XOR 0000234567890123 (the PAN's 12 digits before the check digit)
        assertEquals("041217BA9876FEDC", block.getResult());

        DesEntity data = des("0011223344556677");
        // Encrypting with work key 2 must match DES under the plain PIN key, which decrypting with
        // that plain key proves.
        assertEquals(0, pad.desEncrypt(workKey, data));
        DesEntity back = des(data.getResult());
        pad.desDecryptByPlainKey(plainKey(PIN_KEY), back, true);
        assertEquals("0011223344556677", back.getResult());
    }

    /** One input at a time; cancel answers 3 and frees the slot; the device's timeout answers 9. */
    @Test
    public void singlePendingInputAndCancel() throws Exception {
        assertEquals(0, pad.inputOnlinePin(workKey, pin, js));
        // A second input while one is pending returns 1 without starting.
        assertEquals(1, pad.inputOfflinePin(InputModeEnum.VISIBLE, js));
        assertTrue(pad.cancelInput());
        assertEquals("[{\"innerCode\":3,\"message\":\"Canceled\"}]", js.await().toString());
        // Once nothing is pending, cancelInput returns false.
        assertFalse(pad.cancelInput());

        pin.setTimeout(1000);
        assertEquals(0, pad.inputOnlinePin(workKey, pin, js));
        // With a 1000 ms timeout, idling the main looper for one second lets the device time out.
        // The listener then gets innerCode 9 and pad.listener is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(9, js.await().getJSONObject(0).getInt("innerCode"));
        assertNull(pad.listener);
    }
}
