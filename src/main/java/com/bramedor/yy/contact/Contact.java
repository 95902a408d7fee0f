/*
 * Holds one contact: an id and name fixed at construction, an optional photo, lists of ValuePair
 * entries for contact values and emails, and public fields for lookup key, normalized and sort
 * names, tags and a selection flag. addContactEntry and addEmailEntry create their list on first
 * use, so the getters return null until an entry is added, unless the three-argument constructor
 * supplied the contact list. matchesContact compares identity fields between two contacts, and
 * getPrimaryEntryValue reads the first contact entry.
 */
package com.bramedor.yy.contact;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Contact {
    public long id;
    private String name;
    private Bitmap photo;
    /**
     * Stays null until addContactEntry runs or the three-argument constructor supplies a list,
     * which is why getPrimaryEntryValue checks for null.
     */
    private List contactEntries;
    private List emailEntries;
    
    public String label = "";
    public String lookupKey = "";
    public String normalizedName = "";
    public String sortName = "";
    /**
     * Null unless assigned from outside; matchesContact treats two null sets as matching.
     */
    public HashSet tags;
    public boolean selected = false;
    
    public Contact(long id, String name){
        this.id = id;
        this.name = name;
    }
    
    public Contact(long id, String name, List contactEntries) {
        this.id = id;
        this.name = name;
        this.contactEntries = contactEntries;
    }
    
    public Bitmap getPhoto() {
        return photo;
    }
    
    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
    
    public void addContactEntry(ValuePair contactEntry) {
        if(contactEntries == null) {
            contactEntries = new ArrayList();
        }
        contactEntries.add(contactEntry);
    }
    
    /**
     * True only when lookup key, normalized name, id, name and tags all agree. Tags agree when
     * both are null, or both are non-null and equal; one null and one set gives false. Any
     * exception, such as a null name on this side or a null other, is caught and yields false.
     */
    public boolean matchesContact(Contact other){
        try{
            boolean lkMatch = this.lookupKey.equals(other.lookupKey);
            boolean nnMatch = this.normalizedName.equals(other.normalizedName);
            boolean idMatch = this.id == other.getId();
            boolean nMatch = this.name.equals(other.getName());
            boolean tMatch = this.tags == null && other.tags == null;
            if(this.tags != null && other.tags != null){
                tMatch = this.tags.equals(other.tags);
            }
            if(lkMatch && nnMatch && idMatch && nMatch && tMatch){
                return true;
            }
            return false;
        }catch(Exception e){
            return false;
        }
    }
    
    public List getEmailEntries() {
        return emailEntries;
    }
    
    public void addEmailEntry(ValuePair emailEntry) {
        if(emailEntries == null) {
            emailEntries = new ArrayList();
        }
        emailEntries.add(emailEntry);
    }

    public long getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public List getContactEntries() {
        return contactEntries;
    }
    
    /**
     * Returns null when there are no entries; otherwise it returns the value of the first entry in
     * insertion order.
     */
    public String getPrimaryEntryValue() {
        if( contactEntries == null || contactEntries.size() == 0 ) {
            return null;
        }
        ValuePair entry = (ValuePair)contactEntries.get(0);
        return entry.getValue();
    }
    
    @Override
    public String toString() {
        // The photo part prints whether the photo is absent (true when null), not the bitmap
        // itself.
        return "SimpleContact [id=" + id + ", name=" + name + ", photo=" + (photo == null) + ", contactEntries=" + contactEntries + ", emailEntries=" + emailEntries + "]";
    }
}
