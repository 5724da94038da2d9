/*
 * Maps the SDK's slot and card type enums to and from fixed upper-case names, and keeps one
 * process-wide pendingState int. Both directions read the same public static name fields, so
 * reassigning a field changes parsing and naming together. Parsing is an exact, case-sensitive
 * match and returns null for an unknown name. A null name throws NullPointerException. The naming
 * methods switch on the enum, so a null enum throws, and values without a case return null. PSAM
 * slots can be parsed but have no reverse mapping.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.card.psam.PsamSlotNoEnum;
import com.dorsaza.upos.sdk.cardslot.CardSlotTypeEnum;
import com.dorsaza.upos.sdk.cardslot.CardTypeEnum;

public class CardNames {
   /**
    * These fields are neither final nor copied, so every lookup sees the current value.
    */
   public static String swipeSlotName = "SWIPE";
   public static String icc1SlotName = "ICC1";
   public static String icc2SlotName = "ICC2";
   public static String icc3SlotName = "ICC3";
   public static String psam1SlotName = "PSAM1";
   public static String psam2SlotName = "PSAM2";
   public static String psam3SlotName = "PSAM3";
   public static String rfSlotName = "RF";
   public static String rfAtrSlotName = "RFATR";
   public static String magCardName = "MAGCARD";
   public static String cpuCardName = "CPUCARD";
   public static String m1CardName = "M1CARD";
   public static String industryCardName = "INDUSTRYCARD";
   public static String sle44x2CardName = "SLE44X2";
   public static String sle44x8CardName = "SLE44X8";
   public static String at24cxxCardName = "AT24CXX";
   public static String at88sc102CardName = "AT88SC102";
   public static String at88sc1604CardName = "AT88SC1604";
   public static String at88sc1608CardName = "AT88SC1608";
   public static String m0CardName = "M0CARD";
   public static String felicaCardName = "FELICA";
   /**
    * Starts at -1. getPendingState and setPendingState read and write it without synchronization,
    * and nothing in this class interprets the value.
    */
   private static int pendingState = -1;

   /**
    * Recognises six slot names. "ICC2" returns ICC2, while "icc2" or "PSAM1" returns null, because
    * PSAM names are handled only by parsePsamSlot.
    */
   public static CardSlotTypeEnum parseSlotType(String name) {
      return name.equals(swipeSlotName)?CardSlotTypeEnum.SWIPE:(name.equals(icc1SlotName)?CardSlotTypeEnum.ICC1:(name.equals(icc2SlotName)?CardSlotTypeEnum.ICC2:(name.equals(icc3SlotName)?CardSlotTypeEnum.ICC3:(name.equals(rfSlotName)?CardSlotTypeEnum.RF:(name.equals(rfAtrSlotName)?CardSlotTypeEnum.RFATR:null)))));
   }

   /**
    * Returns PSAM1 to PSAM3 for their exact names and null for any other string, including slot
    * names such as "ICC1".
    */
   public static PsamSlotNoEnum parsePsamSlot(String name) {
      return name.equals(psam1SlotName)?PsamSlotNoEnum.PSAM1:(name.equals(psam2SlotName)?PsamSlotNoEnum.PSAM2:(name.equals(psam3SlotName)?PsamSlotNoEnum.PSAM3:null));
   }

   public static int getPendingState() {
      return pendingState;
   }

   public static void setPendingState(int state) {
      pendingState = state;
   }

   /**
    * Inverse of parseSlotType for the same six slots, so slotTypeToName(parseSlotType("RFATR"))
    * gives "RFATR" again. Enum values not listed fall to default and give null, and
    * CardReaderListener checks for a null slot type before calling.
    */
   public static String slotTypeToName(CardSlotTypeEnum slotType) {
      String name;
      switch (slotType) {
         case SWIPE:
            name = swipeSlotName;
            break;
         case ICC1:
            name = icc1SlotName;
            break;
         case ICC2:
            name = icc2SlotName;
            break;
         case ICC3:
            name = icc3SlotName;
            break;
         case RF:
            name = rfSlotName;
            break;
         case RFATR:
            name = rfAtrSlotName;
            break;
         default:
            name = null;
      }

      return name;
   }

   /**
    * Matches the same twelve names that cardTypeToName produces, so a name produced there parses
    * back to the same enum value. Any other string, including lower-case forms, yields null.
    */
   public static CardTypeEnum parseCardType(String name) {
      CardTypeEnum cardType;
      if(name.equals(magCardName)) {
         cardType = CardTypeEnum.MAG_CARD;
      } else if(name.equals(cpuCardName)) {
         cardType = CardTypeEnum.CPUCARD;
      } else if(name.equals(m1CardName)) {
         cardType = CardTypeEnum.M1CARD;
      } else if(name.equals(sle44x2CardName)) {
         cardType = CardTypeEnum.SLE44X2;
      } else if(name.equals(sle44x8CardName)) {
         cardType = CardTypeEnum.SLE44X8;
      } else if(name.equals(at24cxxCardName)) {
         cardType = CardTypeEnum.AT24CXX;
      } else if(name.equals(at88sc102CardName)) {
         cardType = CardTypeEnum.AT88SC102;
      } else if(name.equals(at88sc1604CardName)) {
         cardType = CardTypeEnum.AT88SC1604;
      } else if(name.equals(at88sc1608CardName)) {
         cardType = CardTypeEnum.AT88SC1608;
      } else if(name.equals(industryCardName)) {
         cardType = CardTypeEnum.INDUSTRYCARD;
      } else if(name.equals(m0CardName)) {
         cardType = CardTypeEnum.M0CARD;
      } else if(name.equals(felicaCardName)) {
         cardType = CardTypeEnum.FELICA;
      } else {
         cardType = null;
      }

      return cardType;
   }

   /**
    * Values outside the twelve cases, for example a fallback type, return null, which
    * CardReaderListener reports as a type mismatch.
    */
   public static String cardTypeToName(CardTypeEnum cardType) {
      String name;
      switch (cardType) {
         case MAG_CARD:
            name = magCardName;
            break;
         case AT24CXX:
            name = at24cxxCardName;
            break;
         case AT88SC102:
            name = at88sc102CardName;
            break;
         case AT88SC1604:
            name = at88sc1604CardName;
            break;
         case AT88SC1608:
            name = at88sc1608CardName;
            break;
         case CPUCARD:
            name = cpuCardName;
            break;
         case SLE44X2:
            name = sle44x2CardName;
            break;
         case SLE44X8:
            name = sle44x8CardName;
            break;
         case M1CARD:
            name = m1CardName;
            break;
         case FELICA:
            name = felicaCardName;
            break;
         case INDUSTRYCARD:
            name = industryCardName;
            break;
         case M0CARD:
            name = m0CardName;
            break;
         default:
            name = null;
      }

      return name;
   }
}
