package com.mj.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder filled through setters. The entries list stays null until addEntry or setEntries
 * is first called.
 */
public final class Campaign {
	private String name;
	private String description;
	private List entries;

	public Campaign() {

	}

	/**
	 * Gets the entries.
	 * 
	 * @return the entries
	 */
	public final List getEntries() {
		// Returns the live list, or null when nothing has been added or set.
		return entries;
	}

	/**
	 * Adds the entry.
	 * 
	 * @param entry
	 *            the entry
	 */
	public final void addEntry(ClassCode entry) {
		/**
		 * need to guard against being called before anything is added
		 */
		if (entries == null)
			entries = new ArrayList();

		entries.add(entry);
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the entries.
	 * 
	 * @param entries
	 *            the new entries
	 */
	public final void setEntries(List entries) {
		this.entries = entries;
	}

	public final String getName() {
		return name;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}
}
