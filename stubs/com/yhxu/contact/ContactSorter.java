// Replacement for com.yhxu.contact.ContactSorter, written from the callers: they only construct it and call nothing on it,
// so it has no members.
package com.yhxu.contact;

public class ContactSorter {
}
