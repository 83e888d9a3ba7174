// Stand-in for a Google+ person: built from the signed-in account (id derived from its name).
package com.google.android.gms.plus.model.people;

public final class Person {
	private final String id;
	private final String displayName;

	public Person(String accountName) {
		id = String.valueOf(accountName.hashCode() & 0xffffffffL);
		int at = accountName.indexOf('@');
		displayName = at > 0 ? accountName.substring(0, at) : accountName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return displayName;
	}

	public String getNickname() {
		return null;
	}

	public String getAboutMe() {
		return null;
	}

	@Override
	public String toString() {
		return "Person{id=" + id + ", displayName=" + displayName + "}";
	}
}
