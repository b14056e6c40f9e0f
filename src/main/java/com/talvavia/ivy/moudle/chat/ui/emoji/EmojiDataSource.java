/*
 * Expands the code point ranges into one list when constructed, then cuts that list into pages.
 * getItems gives a page's entities padded with filler strings, and getContent turns a page and a
 * position back into the emoji's characters.
 */
package com.talvavia.ivy.moudle.chat.ui.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel's pages: 27 emoji a page (as HTML entities for the grid) and the delete key last.
 */
public class EmojiDataSource {
    private static final int PER_PAGE = 27;
    private static final int[][] RANGES = {{0x1F600, 0x1F64F}, {0x1F44D, 0x1F44F}, {0x2764, 0x2764}, {0x1F339, 0x1F339}};
    private final List<Integer> codePoints = new ArrayList<>();

    public EmojiDataSource() {
        for (int[] range : RANGES) {
            for (int c = range[0]; c <= range[1]; c++) {
                codePoints.add(c);
            }
        }
    }

    public int getPageCount() {
        // Ceiling division: the ranges hold 80, 3, 1 and 1 code points, 85 in all, which makes 4
        // pages.
        return (codePoints.size() + PER_PAGE - 1) / PER_PAGE;
    }

    public List<String> getItems(int page) {
        List<String> items = new ArrayList<>();
        for (int i = page * PER_PAGE; i < Math.min(codePoints.size(), (page + 1) * PER_PAGE); i++) {
            items.add("&#" + codePoints.get(i) + ";");
        }
        // Filler keeps every page at 27 entries, so the delete entry always sits at position 27.
        // For example, page 3 has 4 emoji and 23 fillers.
        while (items.size() < PER_PAGE) {
            items.add("last_position");
        }
        items.add("DELETE_POSITION");
        return items;
    }

    /** The text an emoji key types. */
    public String getContent(int page, int position) {
        return new String(Character.toChars(codePoints.get(page * PER_PAGE + position)));
    }
}
