package com.dorsaza.upos.uapi.card.cpu;

import com.dorsaza.upos.uapi.card.cpu.APDUCmd;

/**
 * APDU exchange with the CPU card in a reader.
 */
interface CPUCardHandler {
    /** Sends the command to the card and fills in its answer (SW1, SW2, data out); 0 when exchanged. */
    int exchangeAPDUCmd(inout APDUCmd cmd);
    void setPowerOff();
}
