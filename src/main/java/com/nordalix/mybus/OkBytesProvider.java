/*
 * Returns the bytes of the string "OK", in the platform default charset, on every toBytes call.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.ByteSerializable;

class OkBytesProvider implements ByteSerializable {
	final NewsTitleService service;

	OkBytesProvider(NewsTitleService service) {
		this.service = service;
	}

	@Override
	public byte[] toBytes() {
		return "OK".getBytes();
	}
}
