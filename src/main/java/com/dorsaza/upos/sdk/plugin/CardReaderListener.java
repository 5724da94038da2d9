/*
 * Handles the SDK's card-detection callback for a CardReader and answers the JS call that is
 * waiting on this listener. The hardware read is stopped first, and the slot name is worked out
 * from the entity. The reply is built in one of three ways: swiped cards go through
 * CardReader.buildSwipedCardData, other found cards become a {type, slot, data?, cardOther?}
 * object, and a failed detection becomes an error object carrying an innerCode. Replies are arrays
 * shaped as [error or null, payload]. On the shown paths, reader.currentListener is cleared so
 * that another read can be started.
 */
package com.dorsaza.upos.sdk.plugin;

import android.util.Base64;
import android.util.Log;

import com.dorsaza.upos.sdk.cardslot.CardInfoEntity;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;
import com.dorsaza.upos.sdk.cardslot.OnCardInfoListener;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.JsContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CardReaderListener implements OnCardInfoListener {
   final CardReader reader;

   CardReaderListener(CardReader reader) {
      this.reader = reader;
   }

   @Override
   public void onCardInfo(int retCode, CardInfoEntity entity) {
      // stopRead runs before any outcome is examined, so polling stops even when the reply later
      // fails. Its exceptions are only logged.
      try {
         Log.e("CarReader", "stop read");
         this.reader.cardSlotManager.stopRead();
      } catch (SdkException e) {
         Log.e("CarReader", "stop read failed: sdk exception");
      } catch (CallServiceException e) {
         Log.e("CarReader", "stop read failed: call service exception");
      }

      Log.d("CarReader", "onCardInfo [arg0: " + retCode + ", arg1: " + entity + "]");
      String slotName;
      // slotTypeToName cannot take null, so a missing slot type leaves slotName null. That later
      // produces the "Type dismatch" error or a null "slot" in the failure reply.
      if (entity.getmSlotType() != null) {
         slotName = CardNames.slotTypeToName(entity.getmSlotType());
      } else {
         slotName = null;
      }

      JsContext context;
      if (retCode == 0) {
         CardTypeEnum cardType = entity.getActuralEnterType();
         if (cardType == null) {
            Log.e("CarReader", "find card, but card type is null");
            // The context is looked up before removeContext, because after removal this listener
            // can no longer be matched to the waiting call.
            context = this.reader.findContext(this);
            this.reader.sendError(context, 1, "CardType is null");
            this.reader.removeContext(this);
            this.reader.currentListener = null;
            return;
         }

         switch (cardType) {
            case MAG_CARD: {
               context = this.reader.findContext(this);
               this.reader.removeContext(this);
               this.reader.currentListener = null;
               // retCode is already 0 here, so the result is [null, cardData], or just [null] when
               // buildSwipedCardData returns null.
               CardDataJson cardData = CardReader.buildSwipedCardData(entity);
               JSONArray result = new JSONArray();
               if (retCode != 0) {
                  result.put(this.reader.createErrorByCode(retCode));
               } else {
                  result.put(null);
               }

               if (cardData != null) {
                  result.put(cardData);
               }

               context.sendResult(result);
               break;
            }
            case AT24CXX:
            case AT88SC102:
            case AT88SC1604:
            case AT88SC1608:
            case CPUCARD:
            case SLE44X2:
            case SLE44X8:
            case M1CARD:
            case FELICA:
            case M0CARD:
            case INDUSTRYCARD:
            // Every non-swipe type lands here, including types with no name in CardNames.
            default: {
               context = this.reader.findContext(this);
               this.reader.removeContext(this);
               this.reader.currentListener = null;
               JSONArray result = new JSONArray();

               try {
                  String typeName = CardNames.cardTypeToName(cardType);
                  // A type with no JS name (FALL_BACK) or a missing slot name leads to the error
                  // entry.
                  if (typeName != null && slotName != null) {
                     JSONObject cardJson = new JSONObject();
                     cardJson.put("type", typeName);
                     cardJson.put("slot", slotName);
                     // Only M1 and CPU cards carry a "data" card number, and only when it is
                     // non-empty.
                     if (cardType == CardTypeEnum.M1CARD || cardType == CardTypeEnum.CPUCARD) {
                        String cardNo = entity.getCardNo();
                        // the card number itself is kept out of the log
                        Log.e("CarReader", "find card, cardNo present:" + (cardNo != null && !cardNo.isEmpty()));
                        if (cardNo != null && !cardNo.isEmpty()) {
                           cardJson.put("data", cardNo);
                        }
                     }

                     byte[] cardOther = entity.getCardOther();
                     if (cardOther != null && cardOther.length > 0) {
                        // Base64.DEFAULT wraps longer data with newlines.
                        String encoded = Base64.encodeToString(cardOther, Base64.DEFAULT);
                        if (encoded != null && !encoded.isEmpty()) {
                           cardJson.put("cardOther", encoded);
                        }
                     }

                     result.put(null);
                     result.put(cardJson);
                  } else {
                     result.put(this.reader.createError(1, "Type dismatch"));
                  }

                  context.sendResult(result);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;
            }
         }
      } else {
         Log.e("CarReader", "acquireCard fail");
         context = this.reader.findContext(this);
         int innerCode;
         // retCode -3 gives innerCode 9, and any other non-zero code gives 1. For example, -3
         // sends {"innerCode":9,"message":"AcquireCard fail"} and -1 sends innerCode 1.
         if (-3 == retCode) {
            innerCode = 9;
         } else {
            innerCode = 1;
         }

         JSONArray result = new JSONArray();

         try {
            JSONObject error = new JSONObject();
            error.put("innerCode", innerCode);
            error.put("message", "AcquireCard fail");
            JSONObject slot = new JSONObject();
            slot.put("slot", slotName);
            result.put(error);
            result.put(slot);
            Log.e("CarReader", "acquireCard fail slottype:" + slot);
            context.sendResult(result);
            // The context is removed only after the reply is sent. If building the JSON throws,
            // the registration stays in place, while currentListener is cleared either way.
            this.reader.removeContext(this);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.reader.currentListener = null;
      }
   }
}
