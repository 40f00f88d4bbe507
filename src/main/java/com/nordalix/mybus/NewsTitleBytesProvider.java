/*
 * Returns the bytes of the string "OK" in the platform default charset each time toBytes is
 * called.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.ByteSerializable;

class NewsTitleBytesProvider implements ByteSerializable {
	final NewsTitleService.NewsLoader holder;

	NewsTitleBytesProvider(NewsTitleService.NewsLoader serializer) {
		this.holder = serializer;
	}

	@Override
	public byte[] toBytes() {
		return "OK".getBytes();
	}
}
