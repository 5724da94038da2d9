package com.dorsaza.upos.uapi.card.cpu;

/**
 * APDU exchange with the CPU card in a reader.
 */
interface CPUCardHandler {
}
