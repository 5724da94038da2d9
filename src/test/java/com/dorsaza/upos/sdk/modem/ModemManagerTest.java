/*
 * Exercises ModemManager against the device service that DeviceServiceStandIn.login() sets up.
 * Dial results arrive through a callback posted to the main looper, while send, recv, clrBuffer
 * and disconnect answer synchronously. Each test logs in and builds a fresh manager. Outside the
 * refusal tests, initModem is called before any other modem call. Refusals surface as SdkException
 * thrown by the manager, so a refused call never reaches the device.
 */
package com.dorsaza.upos.sdk.modem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.exception.SdkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.device.DeviceServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModemManagerTest {
    /**
     * Sets only the first phone number and the outside-line fields, which are the values connect
     * checks before dialling.
     */
    private static DialParamEntity dial(String number, boolean needOutLine, String outLine) {
        DialParamEntity param = new DialParamEntity();
        param.setPhoneNumber1(number);
        param.setNeedOutLine(needOutLine);
        param.setOutLineNumber(outLine);
        return param;
    }

    @Test
    public void connectSendRecvDisconnect() throws Exception {
        DeviceServiceStandIn device = DeviceServiceStandIn.login();
        ModemManager modem = new ModemManager();
        modem.initModem(new Bundle());
        List<Integer> results = new ArrayList<>();
        // connect reports through the listener only once the main looper runs, so results stays
        // empty until idle(). A code of 0 means connected.
        modem.connect(dial("5550123", true, "9"), results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0), results);
        // With needOutLine true the device receives the outside-line number, a comma, then the
        // phone number.
        assertEquals("9,5550123", device.modem.dialled);
        assertEquals(3, modem.send(new byte[] {1, 2, 3}));
        byte[] buffer = new byte[2];
        // recv fills at most buffer.length bytes: three bytes were sent and the two-byte buffer
        // takes the first two of them back.
        assertEquals(2, modem.recv(buffer));
        assertArrayEquals(new byte[] {1, 2}, buffer);
        assertTrue(modem.isConnected());
        modem.clrBuffer();
        // clrBuffer discards the byte still waiting, so recv returns 0 rather than 1.
        assertEquals(0, modem.recv(buffer));
        modem.disconnect();
        assertFalse(modem.isConnected());
    }

    @Test
    public void refusedBeforeLoginAndBeforeInit() throws Exception {
        DeviceServiceStandIn.login();
        ModemManager modem = new ModemManager();
        // Login alone is not enough: without initModem, both send and isConnected refuse.
        assertThrows(SdkException.class, () -> modem.send(new byte[1]));
        assertThrows(SdkException.class, modem::isConnected);
        // A login whose service connection has not come yet leaves the status LOGINING.
        new MainAction(RuntimeEnvironment.getApplication()).execute(null);
        // initModem checks the login status, so it throws while the status is still LOGINING.
        assertThrows(SdkException.class, () -> modem.initModem(new Bundle()));
    }

    @Test
    public void dialNeedsPhoneNumberAndOutLineNumberWhenAsked() throws Exception {
        DeviceServiceStandIn.login();
        ModemManager modem = new ModemManager();
        modem.initModem(new Bundle());
        // Each of three cases is refused up front: a null phone number, a missing outside-line
        // number when needOutLine is true, or a null listener.
        assertThrows(SdkException.class, () -> modem.connect(dial(null, false, "9"), retCode -> { }));
        assertThrows(SdkException.class, () -> modem.connect(dial("5550123", true, null), retCode -> { }));
        assertThrows(SdkException.class, () -> modem.connect(dial("5550123", false, null), null));
    }
}
