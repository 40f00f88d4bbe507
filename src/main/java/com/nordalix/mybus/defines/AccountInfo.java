/*
 * Holds five account text fields and turns them into bytes and back: toBytes writes name, phone,
 * email, address and version in that order with writeUTF, and deserialize reads them in the same
 * order. The format carries no field names, so both methods must change together, and a new field
 * goes at the end of each.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class AccountInfo implements ByteSerializable {
    private String name = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    /**
     * Defaults to "1", which is what deserialize leaves in place if the input ends before the
     * version field.
     */
    private String version = "1";

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // writeUTF throws on a null field or on one over 65535 encoded bytes; the catch below
            // then returns only the fields written before it.
            dos.writeUTF(name);
            dos.writeUTF(phone);
            dos.writeUTF(email);
            dos.writeUTF(address);
            dos.writeUTF(version);

            baos.close();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    public static AccountInfo deserialize(byte[] bytes) {
        AccountInfo info = new AccountInfo();
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // Fields read before a failure are kept; later ones keep their defaults.
            info.name = dis.readUTF();
            info.phone = dis.readUTF();
            info.email = dis.readUTF();
            info.address = dis.readUTF();
            info.version = dis.readUTF();

            bais.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
