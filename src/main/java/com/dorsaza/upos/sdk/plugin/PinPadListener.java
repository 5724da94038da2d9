/*
 * Relays PIN entry from the SDK to the JS call registered for this listener on the PinPad. Each
 * key press is sent as a "keypress" event under the pad's callback id and leaves the registration
 * in place. The final PIN result is sent once, after which the context and pad.listener are
 * cleared. Callbacks that arrive with no registered context are dropped.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.hermes.JsContext;
import com.dorsaza.upos.sdk.pinpad.OnInputPinListener;

import org.json.JSONArray;

class PinPadListener implements OnInputPinListener {
   final PinPad pad;

   PinPadListener(PinPad pad) {
      this.pad = pad;
   }

   @Override
   public void onInputKey(byte key) {
      JsContext context = this.pad.findContext(this);
      if(context != null) {
         int callbackId = this.pad.getCallbackId();
         JSONArray event = new JSONArray();
         // Masking with 255 turns the signed byte into 0 to 255, so (byte)0xF0, which is -16, is
         // sent as 240.
         event.put(key & 255);
         context.sendEvent(callbackId, "keypress", event);
      }
   }

   @Override
   public void onPinResult(int retCode, byte[] pinBlock) {
      JsContext context = this.pad.findContext(this);
      if(context != null) {
         JSONArray result = new JSONArray();
         Log.d("Pinpad", "onPinResult: retCode=" + retCode);
         // Both 0 and -7005 are treated as success and send [null, base64 pin block]. -7015
         // becomes error 9 "Timeout", and every other code is passed through as the error code.
         if(retCode != 0 && retCode != -7005) {
            Object error;
            if(retCode == -7015) {
               error = this.pad.createError(9, "Timeout");
            } else {
               error = this.pad.createError(retCode, "pin result error");
            }

            result.put(error);
         } else {
            result.put(null);
            String encoded;
            // A null pin block leaves a null second entry.
            if(pinBlock != null) {
               encoded = Base64.encodeToString(pinBlock, Base64.DEFAULT);
            } else {
               encoded = null;
            }

            result.put(encoded);
         }

         context.sendResult(result);
         this.pad.removeContext(this);
         this.pad.listener = null;
      }
   }
}
