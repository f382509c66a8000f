package com.st.stellar.utils;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders strings with numbers in them naturally: the runs of digits are compared by their value,
 * so "SR5" comes before "SR10". The other characters are compared one by one.
 */
public class NaturalOrderComparator implements Comparator<String>
{
	@Override
	public int compare(String a, String b) {
		int i = 0, j = 0;
		while (i < a.length() && j < b.length()) {
			char ca = a.charAt(i);
			char cb = b.charAt(j);
			if (Character.isDigit(ca) && Character.isDigit(cb)) {
				int endA = endOfDigits(a, i);
				int endB = endOfDigits(b, j);
				int result = new BigInteger(a.substring(i, endA)).compareTo(new BigInteger(b.substring(j, endB)));
				if (result != 0)
					return result;
				i = endA;
				j = endB;
			} else {
				if (ca != cb)
					return ca - cb;
				i++;
				j++;
			}
		}
		return (a.length() - i) - (b.length() - j);
	}

	private static int endOfDigits(String s, int start) {
		int end = start;
		while (end < s.length() && Character.isDigit(s.charAt(end)))
			end++;
		return end;
	}
}
