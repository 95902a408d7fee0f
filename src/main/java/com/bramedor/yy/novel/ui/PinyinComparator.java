/*
 * Orders names by their first character after trimming, ignoring case: letters A to Z sort by
 * letter, every letter comes before any other character, and other characters sort by char code.
 * Later characters are ignored, so names with the same first character compare equal.
 */
package com.bramedor.yy.novel.ui;

import java.util.Comparator;

class PinyinComparator implements Comparator {
  
  final CityPickerDialog owner;
  
  PinyinComparator(CityPickerDialog owner) {
    this.owner = owner;
  }

  public int compareNames(String str1,String str2){
    char first1 = Character.toUpperCase(str1.trim().charAt(0));
    char first2 = Character.toUpperCase(str2.trim().charAt(0));
    if ((first1 >= 'A') && (first1 <= 'Z') && (first2 >= 'A') && (first2 <= 'Z'))
        return (first1 - first2);
    else if (((first1 < 'A') || (first1 > 'Z')) && ((first2 >= 'A') && (first2 <= 'Z')))
        return (1);
    else if (((first1 >= 'A') && (first1 <= 'Z')) && ((first2 < 'A') || (first2 > 'Z')))
        return (-1);
    else return (first1 - first2);
}

  @Override
  public int compare(Object str1, Object str2){
    return compareNames((String)str1,(String)str2);
}
}
