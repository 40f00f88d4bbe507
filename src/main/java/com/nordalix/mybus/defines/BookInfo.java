/*
 * Holds a book's six text fields and page count and turns them into bytes and back. toBytes writes
 * title, author, publisher, isbn, coverUrl and summary with writeUTF, then pages as a four-byte
 * int, and deserialize reads the same order through the setters. Both orders must match exactly
 * because the bytes carry no field names.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class BookInfo implements ByteSerializable {
    public String title = "";
    public String author = "";
    public String publisher = "";
    public String isbn = "";
    public String coverUrl = "";
    public String summary = "";
    /**
     * Starts at 1, the value deserialize keeps when the input stops before the page count.
     */
    public int pages = 1;

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeUTF(title);
            dos.writeUTF(author);
            dos.writeUTF(publisher);
            dos.writeUTF(isbn);
            dos.writeUTF(coverUrl);
            dos.writeUTF(summary);
            // Written last, so its four bytes end the record; with six empty strings the record is
            // 6 × 2 + 4 = 16 bytes.
            dos.writeInt(pages);

            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // all written bytes.
            baos.close();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    public static BookInfo deserialize(byte[] bytes) {
        BookInfo info = new BookInfo();
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        try {
            info.setTitle(dis.readUTF());
            info.setAuthor(dis.readUTF());
            info.setPublisher(dis.readUTF());
            info.setIsbn(dis.readUTF());
            info.setCoverUrl(dis.readUTF());
            info.setSummary(dis.readUTF());
            // Read in its own try, so input that ends right after the summary still yields an
            // object with all six strings set and pages left at 1.
            try {
                info.setPages(dis.readInt());
            } catch (Exception e) {
                e.printStackTrace();
            }

            bais.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
