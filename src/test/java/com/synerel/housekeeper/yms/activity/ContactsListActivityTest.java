/*
 * Tests the passenger list against the test server. open logs in with a card of its own, waits
 * until that card number is saved, then starts the list and waits for the server's two passengers.
 * row asks the adapter for a new row view on each call, so it shows the data as it is now. The
 * tests select and confirm a passenger, delete one, and add one through AddContactsActivity, after
 * which the open list reloads itself.
 */
package com.synerel.housekeeper.yms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synerel.housekeeper.yms.AppTestBase;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.utils.HelpInfo;
import com.synerel.housekeeper.yms.utils.SerializableMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ContactsListActivityTest extends AppTestBase {
    /**
     * Set by open and read by row, so every test calls open before touching rows.
     */
    private ListView list;

    // Own card number per test: the server keeps each card's passengers across tests.
    private ContactsListActivity open(String card) {
        // The login is stored asynchronously; the wait on the saved card number makes the list
        // start only once this test's card is in place.
        HelpInfo.tosumbitData(RuntimeEnvironment.getApplication(), 1, card, "pw");
        waitFor(() -> card.equals(pref("cardno")));
        ContactsListActivity a = start(ContactsListActivity.class, new Intent());
        list = a.findViewById(R.id.listview_contactslist);
        // The adapter stays null until the server has answered, so both the null check and the
        // count of two are needed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return a;
    }

    private View row(int i) {
        // A null convertView makes the adapter inflate and bind a new row, so the result shows the
        // current data, even after a reload.
        return list.getAdapter().getView(i, null, list);
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets posted work run, so toasts and results can be checked right after the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Confirm with none -> toast; select a row, confirm returns it.
    @Test
    public void selectAndConfirmReturnsRow() {
        ContactsListActivity a = open("13700000010");
        assertEquals("张三", text(row(0), R.id.contacts_name));
        assertEquals("身份证：110105198805050022", text(row(1), R.id.contacts_idcard));
        // head_btn_right is the confirm button; with no row selected it only toasts and the
        // activity stays open.
        click(a, R.id.head_btn_right);
        assertEquals("请先选中联系人", ShadowToast.getTextOfLatestToast());
        // Position 1 with id 1 selects the second passenger, whose values the result must then
        // carry.
        list.performItemClick(row(1), 1, 1);
        click(a, R.id.head_btn_right);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result extra is keyed by the activity's class name and holds a SerializableMap of
        // the chosen row's fields.
        SerializableMap m = (SerializableMap) shadowOf(a).getResultIntent().getSerializableExtra("ContactsListActivity");
        assertEquals("李四", m.getHashMap().get("name"));
        assertEquals("13800000002", m.getHashMap().get("tel"));
        assertTrue(a.isFinishing());
    }

    // A row's 删除 leaves the remaining passenger listed.
    @Test
    public void deleteShowsRemaining() {
        open("13700000011");
        // After the delete the list reloads from the server, so the passenger who was second is
        // now at index 0.
        row(0).findViewById(R.id.contacts_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四", text(row(0), R.id.contacts_name));
    }

    // Add -> AddContactsActivity; empty fields toast; saving closes it and the list reloads.
    @Test
    public void addReloadsList() {
        ContactsListActivity a = open("13700000012");
        click(a, R.id.text_contactslist);
        Intent i = next(a);
        assertEquals(AddContactsActivity.class.getName(), i.getComponent().getClassName());
        // Robolectric does not launch started activities, so the recorded intent is started by
        // hand.
        AddContactsActivity add = start(AddContactsActivity.class, i);
        click(add, R.id.head_btn_right);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_contacts_name)).setText("王五");
        ((EditText) add.findViewById(R.id.add_contacts_idcard)).setText("310101199202020033");
        // Name and id card are now filled and the phone is still empty, so the phone toast is
        // expected.
        click(add, R.id.head_btn_right);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_contacts_tel)).setText("13800000003");
        click(add, R.id.head_btn_right);
        // The count is read from the first screen's list: saving finishes the add screen and the
        // list reloads, with the new passenger last at index 2.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(add.isFinishing());
        assertEquals("王五", text(row(2), R.id.contacts_name));
        assertEquals("手机号：13800000003", text(row(2), R.id.contacts_tel));
    }
}
