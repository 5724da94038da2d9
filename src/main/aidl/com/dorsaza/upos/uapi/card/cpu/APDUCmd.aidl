package com.dorsaza.upos.uapi.card.cpu;

parcelable APDUCmd;
