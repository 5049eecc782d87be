/*
 * Checks how GetContactRunnable orders contacts by pinyin, and how it reloads its in-memory
 * contact list once the league area id changes.
 */
package com.galnefen.msu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obvolor.ulsd.contacts.Contact;

import com.galnefen.msu.AppTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GetContactRunnableTest extends AppTestSupport {
    /**
     * Collects each contact's pinyin in list order so the result can be compared as one string.
     */
    private static List<String> pinyins(List<Contact> contacts) {
        List<String> out = new ArrayList<>();
        for (Contact c : contacts) {
            out.add(c.pinyin);
        }
        return out;
    }

    @Test
    public void lettersComeFirstInOrderThenOtherScriptsThenTheRest() {
        List<Contact> list = new ArrayList<>();
        for (String pinyin : new String[]{"wang", "#1", "张", "Li", "", "an", "9z"}) {
            Contact c = new Contact();
            c.pinyin = pinyin;
            list.add(c);
        }
        // Latin-letter names come first in case-insensitive order (Li, an, wang), then the Chinese
        // 张, then #1, the empty name and 9z, which here keep their input order.
        assertEquals("[Li, an, wang, 张, #1, , 9z]", pinyins(GetContactRunnable.sortListData(list)).toString());
    }

    @Test
    public void anotherAreaSyncsItsMembersAfresh() throws Exception {
        login(PHONE);
        new GetContactRunnable().run();
        await(() -> GetContactRunnable.isHasInit() && GetContactRunnable.getMemoryContactList().size() == 2);
        // The empty id reports false and a2 reports true; a fresh run then loads a2's single
        // member.
        assertFalse(GetContactRunnable.setLeagueAreaId(""));
        assertTrue(GetContactRunnable.setLeagueAreaId("a2"));
        new GetContactRunnable().run();
        await(() -> GetContactRunnable.isHasInit() && GetContactRunnable.getMemoryContactList().size() == 1);
        assertEquals("wanghushi", GetContactRunnable.getMemoryContactList().get(0).getPinyin());
        // Resets the static area id so later tests start from the default area.
        GetContactRunnable.setLeagueAreaId("");
    }
}
