/*
 * Reads mobile numbers from the device's phone contacts and uploads, as one batch, those not
 * already present as customers. inportContactToServer runs the work on the application's executor,
 * and a call made while the runnging flag is set returns false. stopImport sets a volatile flag
 * that the loops check so the run can be abandoned. Progress is reported only through
 * EventConstant values posted on EventBus: for a busy import, an empty batch, the upload result
 * and failures.
 */
package com.dorvetec.txh.http;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvetec.txh.TXHApplication;
import com.dorvetec.txh.bean.Contact;
import com.dorvetec.txh.bean.Customer;
import com.dorvetec.txh.data.EventConstant;
import com.dorvetec.txh.http.api.CustomerApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.AESUtil;
import com.dorvetec.txh.tool.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class ImportContactManager {

    /**
     * Column positions in PHONES_PROJECTION; they must follow its order of display name first,
     * then number.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    public static AtomicBoolean runnging = new AtomicBoolean(false);
    public static volatile boolean stop = false;
    public static final String TAG = ImportContactManager.class.getName();

    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    /**
     * Removes spaces and dashes from each number and keeps only numbers that isMobileNO accepts,
     * using the number as the name when the display name is empty. A number containing other
     * characters, such as parentheses, is dropped.
     */
    public List<Contact> getPhoneContacts() {
        List<Contact> list = new ArrayList<Contact>();
        ContentResolver cr = TXHApplication.mContext.getContentResolver();
        // A null cursor yields an empty list.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (cur != null) {
            String name = null;
            try {
                // An exception while reading ends the loop silently, so the list holds the
                // contacts read up to that point; the cursor is closed in every case.
                while (cur.moveToNext()) {
                    String number = cur.getString(PHONES_NUMBER_INDEX);
                    if (!TextUtils.isEmpty(number)) {
                        number = number.replaceAll(" ", "");
                        number = number.replaceAll("-", "");
                        if (isMobileNO(number)) {
                            name = cur.getString(PHONES_DISPLAY_NAME_INDEX);
                            if (TextUtils.isEmpty(name)) {
                                name = number;
                            }
                            Contact contact = new Contact(number, name);
                            list.add(contact);
                        }
                    }
                }
            }  catch (Exception e) {

            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return list;
    }

    // mainland China mobile number, optionally prefixed with 86 or +86
    private static boolean isMobileNO(String mobiles) {
        // Example: 13812345678 matches as 1, then 38, then eight digits, and +8613812345678
        // matches with the prefix. With both ^ and $ anchors, find must cover the whole string.
        String mobile = "^((\\+)?86)?[1]([1-9]{1}[0-9]{1}|59|58|88|89)[0-9]{8}$";
        Pattern p = Pattern.compile(mobile);
        Matcher m = p.matcher(mobiles);
        return m.find();
    }

    public static void stopImport() {
        ImportContactManager.stop = true;
    }

    /**
     * Returns false and posts IMPORT_CONTACT when an import is already flagged as running.
     * Otherwise it starts the background work and returns true at once.
     */
    public  boolean inportContactToServer() {
        if (runnging.get()) {
            EventBus.getDefault().post(EventConstant.IMPORT_CONTACT);
            return false;
        }
        runnging.set(true);
        // Clears any earlier stop request, which would otherwise end the new run at its first
        // check.
        ImportContactManager.stop = false;
        TXHApplication.mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    List<Contact> list = getPhoneContacts();
                    List<Contact> array = new ArrayList<Contact>();
                    if (list != null && list.size() > 0) {
                        // With no customer list, every contact is skipped, so nothing is uploaded
                        // and IMPORT_CONTACT_SUCCEE is posted.
                        List<Customer> customers = CustomerManager.getInatance().getList();
                        for (Contact contact : list) {
                            if (ImportContactManager.stop) {
                                return ;
                            }
                            if (customers == null) {
                                continue;
                            }
                            // skip contacts that already exist as customers
                            boolean dup = false;
                            for(Customer cus : customers) {
                                if (cus == null || contact == null) {
                                    continue;
                                }
                                if (cus.name == null || cus.getCellphone() == null) {
                                    continue;
                                }
                                // A duplicate needs both the same name and the same phone after
                                // the stored cellphone is decrypted with AESUtil.
                                if (cus.name.equals(contact.name)) {
                                    String cellphone = AESUtil.decode(cus.getCellphone());
                                    if (cellphone.equals(contact.phone)) {
                                        dup = true;
                                        break;
                                    }
                                }
                            }
                            if (!dup) {
                                if (!TextUtil.isEmptyString(contact.name) && !TextUtil.isEmptyString(contact.phone)) {
                                    array.add(contact);
                                    // The size check comes after the add, so a run collects at
                                    // most 101 contacts: the 101st pushes the size past 100 and
                                    // ends the scan.
                                    if (array.size() > 100) {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (array == null || array.size() <= 0) {
                        EventBus.getDefault().post(EventConstant.IMPORT_CONTACT_SUCCEE);
                        return ;
                    }
                    JsonArray jsonArray = new JsonArray();
                    for (Contact contact : array) {
                        if (ImportContactManager.stop) {
                            return ;
                        }
                        JsonObject json = new JsonObject();
                        json.addProperty("name", contact.name);
                        // Phones are encrypted with AESUtil before upload, the same scheme used to
                        // decode stored customer cellphones above.
                        json.addProperty("cellphone", AESUtil.encode(contact.phone));
                        Log.v("导入通讯录", String.format("导入通讯录,name=%s,phone=%s", contact.name, contact.phone));
                        jsonArray.add(json);
                    }
                    CustomerApi api = new CustomerApi(false);
                    api.putCustomer(jsonArray.toString(),new TxhHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // These callbacks report the upload outcome; the IMPORT_CONTACT post
                            // in the finally block is separate from them.
                            EventBus.getDefault().post(EventConstant.IMPORT_CONTACT_SUCCEE);
                        }

                        @Override
                        public void onFailureMessage(int statusCode, String responseString,
                                                     Throwable throwable) {
                            EventBus.getDefault().post(EventConstant.IMPORT_CONTACT_FAILURE);
                        }
                    });
                } catch (Exception e) {
                    // An exception while reading, matching or building the batch reports
                    // IMPORT_CONTACT_FAILURE before the finally block clears the running flag.
                    EventBus.getDefault().post(EventConstant.IMPORT_CONTACT_FAILURE);
                } finally {
                    // Runs on every exit, including the early returns on stop and caught
                    // exceptions. IMPORT_CONTACT is posted only when the import was not stopped,
                    // and stop is reset so the next import starts uncancelled.
                    runnging.set(false);
                    if (!ImportContactManager.stop) {
                        EventBus.getDefault().post(EventConstant.IMPORT_CONTACT);
                    }
                    ImportContactManager.stop = false;
                }
            }
        });
        return true;
    }
}
