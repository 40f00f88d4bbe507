/*
 * Contract for objects that encode themselves into a byte array.
 */
package com.nordalix.mybus.defines;

// 能够序列化成为字节数组。
public interface ByteSerializable {
	byte[] toBytes();
}
