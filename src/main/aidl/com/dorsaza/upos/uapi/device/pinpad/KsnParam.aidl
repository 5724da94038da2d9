package com.dorsaza.upos.uapi.device.pinpad;

parcelable KsnParam;
