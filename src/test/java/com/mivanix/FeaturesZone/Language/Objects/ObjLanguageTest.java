/*
 * Plain JUnit checks on ObjLanguage: parsing a JSON array of languages, mapping each entry to its
 * flag drawable and calendar type, and round-tripping single entries and whole lists through
 * toJson and listToJson. The third entry leaves out rtl and is_default and gives an empty
 * calendar, so the defaults are exercised. The round trip shows those missing flags come back
 * false while set flags survive.
 */
package com.mivanix.FeaturesZone.Language.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tgsh.tgshop3.R;

import java.util.List;

import org.junit.Test;

public class ObjLanguageTest {

    @Test
    public void languagesFromJsonAndBack() {
        List<ObjLanguage> lst = ObjLanguage.initFromJsonArray(
                "[{\"lang\":\"fa\",\"title\":\"فارسی\",\"rtl\":true,\"calendar\":\"SOLAR\",\"is_default\":true},"
                        + "{\"lang\":\"en\",\"title\":\"English\",\"rtl\":false,\"calendar\":\"GREGORIAN\"},"
                        + "{\"lang\":\"xx\",\"title\":\"?\",\"calendar\":\"\"}]");
        assertEquals(3, lst.size());
        assertEquals(R.drawable.ic_lang_fa, lst.get(0).getImg_lang());
        // Calendar names are given in capitals here and map straight to the enum constants.
        assertEquals(ObjLanguage.CalenderType.SOLAR, lst.get(0).getCalendarType());
        assertEquals(ObjLanguage.CalenderType.GREGORIAN, lst.get(1).getCalendarType());
        // unknown language: the launcher icon; unknown calendar: solar
        assertEquals(com.pushpole.sdk.R.drawable.ic_launcher, lst.get(2).getImg_lang());
        assertEquals(ObjLanguage.CalenderType.SOLAR, lst.get(2).getCalendarType());

        // A single-entry round trip. English never set is_default, and it reads back false.
        ObjLanguage en = ObjLanguage.initFromJson(lst.get(1).toJson());
        assertEquals("English", en.title);
        assertTrue(!en.rtl && !en.is_default);
        List<ObjLanguage> again = ObjLanguage.initFromJsonArray(ObjLanguage.listToJson(lst));
        assertEquals("فارسی", again.get(0).title);
        assertTrue(again.get(0).rtl && again.get(0).is_default);
    }
}
