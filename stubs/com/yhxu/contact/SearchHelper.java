// Replacement for com.yhxu.contact.SearchHelper, written from the callers: they only construct it and call nothing on it,
// so it has no members.
package com.yhxu.contact;

public class SearchHelper {
}
