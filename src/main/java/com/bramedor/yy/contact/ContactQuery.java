package com.bramedor.yy.contact;

/**
 * The contact lookups under the name core.ContactSync calls them by; the methods are ContactSync's.
 */
public class ContactQuery extends ContactSync {
}
