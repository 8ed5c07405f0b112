package com.quanetia.android.ct_injections;

public final class R {
    private R(){}
}
