/*
 * Drives sign-in through the Session helpers under Robolectric. Session.signedIn returns the
 * activity the user lands on. Session.startUp and Session.signIn expose refusals through the
 * returned Intent and Session.lastMessage.
 */
package midelix.mkarmsoft.testsmallmultirep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void aRepresentativeSignsInAndGetsTodaysClients() throws Exception {
        Main m = Session.signedIn("rep1");
        // After sign-in, rep1's first screen is NotCompleteFragment.
        assertTrue(m.fragment instanceof NotCompleteFragment);
        // the company's data was downloaded into the local database
        assertNotEquals("0", DB.ExeWithValue("select count(*) from Client"));
        assertEquals("1", m.GetMValue("Id"));
    }

    @Test
    public void aSpecialRepresentativeGetsTheNkScreens() throws Exception {
        // rep2 lands on NK0 rather than Main, and its stored Id is 2.
        NK0 nk = Session.signedIn("rep2");
        assertEquals("2", nk.GetMValue("Id"));
    }

    @Test
    public void wrongPasswordAndStoppedUserAreRefused() throws Exception {
        StartUp s = Session.startUp();
        Intent next = Session.signIn(s, "rep1", "wrong");
        // A refused sign-in yields an Intent with no target component, so no next screen opens.
        assertEquals(null, next.getComponent());
        assertEquals(s.getString(R.string.Error_in_username_or_password_or_this_device_is_not_authorized_to_use_the_system), Session.lastMessage());
        // rep4 has the right password but is a stopped user, so a different message is shown.
        Session.signIn(s, "rep4", "1234");
        assertEquals(s.getString(R.string.You_will_not_be_able_to_log_in_to_the_system_You_must_contact_the_system_administrator), Session.lastMessage());
    }

    @Test
    public void theLanguageButtonGivesTheEnglishScreens() throws Exception {
        StartUp s = Session.startUp();
        s.findViewById(R.id.BTNLanguage).performClick();
        // the choice is kept: the next sign-in, and Main after it, are in English
        Main m = Session.signedIn("rep1");
        // Lang 2 is the English choice made by the button before this sign-in.
        assertEquals(2, m.Lang);
        ListView drawer = m.findViewById(R.id.list_slidermenu);
        assertEquals(m.getResources().getStringArray(R.array.nav_drawer_items2)[0], drawer.getAdapter().getItem(0));
    }
}
