package com.brinevik.android.iface;

public interface IChanged {
}
