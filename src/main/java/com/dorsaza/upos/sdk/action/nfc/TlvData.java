/*
 * parse walks the input once with a single cursor, reading the tag, length and value of each item
 * in turn, and keeps the items in input order, duplicates included; toBytes joins each item's own
 * encoding back together.
 */
package com.dorsaza.upos.sdk.action.nfc;

import com.dorsaza.upos.sdk.utils.common.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of BER-TLV items, as parsed from bytes or hex text (nested items stay in their parent's
 * value).
 */
public class TlvData {
    private final List<TlvItem> items = new ArrayList<TlvItem>();

    public static TlvData parse(String hex) {
        return parse(ByteUtils.hexString2ByteArray(hex));
    }

    /**
     * A tag whose first byte ends in 0x1F goes on while its bytes have bit 0x80; a length byte
     * 0x81 or 0x82 is followed by one or two length bytes.
     */
    public static TlvData parse(byte[] data) {
        TlvData tlvData = new TlvData();
        int pos = 0;
        // An empty array gives an empty TlvData; input that ends inside a tag or a length throws
        // ArrayIndexOutOfBoundsException.
        while (pos < data.length) {
            int tagStart = pos;
            // Example: bytes 9F 02 form one tag, since 0x9F & 0x1F is 0x1F and 0x02 has 0x80
            // clear.
            if ((data[pos++] & 0x1F) == 0x1F) {
                while ((data[pos++] & 0x80) != 0) {
                }
            }
            String tag = ByteUtils.byteArray2HexString(ByteUtils.subBytes(data, tagStart, pos - tagStart));
            int len = data[pos++] & 0xFF;
            if (len > 0x80) {
                // Example: 81 C8 gives count 1 and len 200; 82 01 2C gives len 300.
                int count = len & 0x7F;
                len = 0;
                for (int i = 0; i < count; i++) {
                    len = (len << 8) | (data[pos++] & 0xFF);
                }
            }
            tlvData.add(TlvItem.create(tag, ByteUtils.subBytes(data, pos, len)));
            // Skipping the value puts pos on the next item's tag.
            pos += len;
        }
        return tlvData;
    }

    /**
     * The first item with this tag, in any case; null if there is none.
     */
    public TlvItem find(String tag) {
        for (TlvItem item : items) {
            if (item.getTag().equalsIgnoreCase(tag)) {
                return item;
            }
        }
        return null;
    }

    public TlvItem get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public void add(TlvItem item) {
        items.add(item);
    }

    public byte[] toBytes() {
        byte[] out = new byte[0];
        for (TlvItem item : items) {
            out = ByteUtils.merage(out, item.toBytes());
        }
        return out;
    }
}
