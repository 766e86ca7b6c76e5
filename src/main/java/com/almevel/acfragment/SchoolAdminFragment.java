/*
 * Reads every phone entry from the device contacts provider and turns each into a map of name,
 * number, photo bitmap and a one-character sort key. The maps are sorted by that key and shown in
 * a list with a letter header above the first row of each group. loadAndSortContacts runs query,
 * sort and bind in that order on the calling thread during onCreateView. The adapter works on the
 * same contacts list instance. Both its section fields and the header logic in getView rely on the
 * list already being sorted, so that equal keys sit next to each other.
 */
package com.almevel.acfragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.template.R;
import com.yhxu.contact.PinYinUtil;
import com.yanzhenjie.nohttp.tools.IOUtils;

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SchoolAdminFragment extends BaseFragment {
    /**
     * Column order matters: queryContacts reads name, number, photo id and contact id by indexes
     * 0, 1, 2 and 3.
     */
    private static final String[] contactProjection = {Phone.DISPLAY_NAME,
            Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID};


    @BindView(R.id.list_contacts)
    ListView mListContacts;
    /**
     * Each map holds the keys Name, phoneNumber, contactPhoto and Sort; the list is cleared and
     * refilled on each load.
     */
    private ArrayList<Map<String, Object>> contacts = new ArrayList<>();
    /**
     * Filled by ContactAdapter, mapping each sort key to the position of its first row.
     */
    private HashMap<String, Integer> sectionIndexMap;
    /**
     * Same length as the list, holding the sort key only at the first position of each group and
     * null elsewhere.
     */
    private String[] sectionLetters;
    private ContactAdapter contactAdapter;

    public SchoolAdminFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_contact, null);
        unbinder = ButterKnife.bind(this, view);

        setupViews();
        loadAndSortContacts();

        return view;
    }

    private void setupViews() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showContactAdapter(List<Map<String, Object>> contacts) {
        if (contacts != null) {
            contactAdapter = new ContactAdapter(getActivity(), contacts);
            mListContacts.setAdapter(contactAdapter);
        }
    }

    private void loadAndSortContacts() {
        // Clearing first stops a repeated load from appending a second copy of every contact.
        contacts.clear();
        queryContacts();
        // Collections.sort is stable, so contacts that share a key keep the provider's row order.
        Collections.sort(contacts, new SortComparator());
        showContactAdapter(contacts);
    }

    private void queryContacts() {
        ContentResolver cr = getActivity().getContentResolver();
        Cursor cursor = cr.query(Phone.CONTENT_URI, contactProjection, null,
                null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Map<String, Object> map = new HashMap<>();
                String contactName = cursor.getString(0);
                String sortName = PinYinUtil.getPinYin(contactName);// 获取姓名首字母
                // The key is the upper-cased first character of the pinyin form of the name, so a
                // name whose pinyin starts with z is grouped under Z.
                String sortKey = sortName.toUpperCase().substring(0, 1);
                // Any digit 0 to 9 collapses to #, so names starting with different digits share
                // one group.
                if (sortKey.equals("0") || sortKey.equals("1")
                        || sortKey.equals("2") || sortKey.equals("3")
                        || sortKey.equals("4") || sortKey.equals("5")
                        || sortKey.equals("6") || sortKey.equals("7")
                        || sortKey.equals("8") || sortKey.equals("9")) {
                    sortKey = "#";
                }

                String phoneNumber = cursor.getString(1);
                // Rows without a number are skipped before any photo is decoded.
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                Long contactId = cursor.getLong(3);
                Long photoId = cursor.getLong(2);

                Bitmap contactPhoto = null;
                // A positive photo id means a stored photo, opened through the contact URI built
                // from the contact id; otherwise the bundled default image is decoded for this
                // row.
                if (photoId > 0) {
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                    // Closed quietly after decoding, so a failure on close does not stop the loop.
                    IOUtils.closeQuietly(input);
                } else {
                    contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.contact_photo);
                }

                map.put("Name", contactName);
                map.put("phoneNumber", phoneNumber);
                map.put("contactPhoto", contactPhoto);
                map.put("Sort", sortKey);
                contacts.add(map);
            }
            cursor.close();
        }
    }

    private class ContactAdapter extends android.widget.BaseAdapter {
        private List<Map<String, Object>> contactList;
        private LayoutInflater inflater;

        public ContactAdapter(Context context,
                              List<Map<String, Object>> contacts) {
            this.inflater = LayoutInflater.from(context);
            this.contactList = contacts;
            // Rebuilds the fragment's section fields for the given list; for example keys A, A, B
            // give sectionIndexMap {A=0, B=2} and sectionLetters [A, null, B].
            sectionIndexMap = new HashMap<>();
            sectionLetters = new String[contacts.size()];
            for (int index = 0; index < contacts.size(); index++) {
                String currentStr = contacts.get(index).get("Sort")
                        .toString();
                // Position 0 is compared against a single space, which no sort key equals, so the
                // first row always starts a section.
                String previousStr = (index - 1) >= 0 ? contacts.get(index - 1)
                        .get("Sort").toString() : " ";
                if (!previousStr.equals(currentStr)) {
                    String sectionKey = contacts.get(index).get("Sort").toString();
                    sectionIndexMap.put(sectionKey, index);
                    sectionLetters[index] = sectionKey;
                }
            }
        }

        @Override
        public int getCount() {
            return contactList.size();
        }

        @Override
        public Object getItem(int position) {
            return contactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the cached holder, so every field is set again below, including
            // hiding the header, to avoid showing the letter of a previous row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_contacts, null);
                holder = new ViewHolder();
                holder.alphaText = (TextView) convertView.findViewById(R.id.alphas);
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iconView.setImageBitmap((Bitmap) contactList.get(position)
                    .get("contactPhoto"));
            holder.nameText.setText(contactList.get(position).get("Name")
                    .toString());

            // The header shows only when the key differs from the previous row's; with keys A, A,
            // B, rows 0 and 2 show A and B and row 1 hides its header.
            String currentStr = contactList.get(position).get("Sort").toString();
            String previousStr = (position - 1) >= 0 ? contactList.get(position - 1).get("Sort").toString() : " ";
            if (!previousStr.equals(currentStr)) {
                holder.alphaText.setVisibility(View.VISIBLE);
                holder.alphaText.setText(currentStr);
            } else {
                holder.alphaText.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView alphaText;
            ImageView iconView;
            TextView nameText;
        }
    }

    public class SortComparator implements Comparator {

        public int compare(Object o1, Object o2) {

            Map<String, Object> map1 = (Map<String, Object>) o1;
            Map<String, Object> map2 = (Map<String, Object>) o2;
            // Compares only the Sort values under English collation rules; names inside a group
            // are not compared.
            Comparator<Object> cmp = Collator.getInstance(java.util.Locale.ENGLISH);
            return cmp.compare(map1.get("Sort"), map2.get("Sort"));
        }
    }
}
