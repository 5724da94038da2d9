package com.dorsaza.upos.uapi.atm.cashservice;

/**
 * The terminal's cash service: init, then openConnect to the cash device; 0 is success.
 */
interface CashService {
    int init();
    int openConnect(String dev, long baudrate);
}
