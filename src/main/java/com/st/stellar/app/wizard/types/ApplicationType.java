/*
 * Holds one registered application's name, description, OSGi bundle and filter tag categories, and
 * answers board and device queries from them. Board support is decided through checkBoard, by
 * exact equality between BOARD category tag names and board ids. checkApplications runs the same
 * test across the whole registry from Activator. getDeviceApp and getBoardApp return the first tag
 * name found in a DEVICE or BOARD category.
 */
package com.st.stellar.app.wizard.types;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.models.Category;
import com.st.stellar.app.wizard.resources.types.BoardType;

import java.util.ArrayList;

import org.osgi.framework.Bundle;

public class ApplicationType
{
	private String name;

	private String description;

	/**
	 * The constructor replaces this empty list with its argument.
	 */
	private ArrayList<FilterTagCategory> categories = new ArrayList<FilterTagCategory>();
	
	private Bundle bundle;
	 
	public ApplicationType(String name, String description,
			ArrayList<FilterTagCategory> categories) {
		super();
		this.name = name;
		this.description = description;
		this.categories = categories;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<FilterTagCategory> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<FilterTagCategory> categories) {
		this.categories = categories;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public boolean supportBoard(ArrayList<BoardType> boards) 
	{
		boolean supported = false;
		// With no boards selected, every application counts as supported.
		if(boards==null || boards.size()==0)
			supported = true;
		else 
		{
			// Every BOARD category is scanned, because the break only leaves the inner tag loop.
			for(FilterTagCategory category : categories)
			{
				if(category.getName().equals(Category.BOARD))
				{
					for(FilterTagType tag : category.getTags())
					{
						if(checkBoard(tag.getName(),boards)){
							supported = true;
							break;
						}
					}
				}
			}
		}
		return supported;
	}

	public static boolean checkApplications(BoardType board) 
	{
		ArrayList<ApplicationType> applications = Activator.getDefault().getApplicationsRegistry();
		
		for(ApplicationType app: applications)
		{
			for( FilterTagCategory cat : app.getCategories())
			{
				if(cat.getName().equals(Category.BOARD))
				{
					for(FilterTagType tag : cat.getTags())
					{
						if(tag.getName().equals(board.getId()))
								return true;
					}
				}
			}
		}
		return false;		
	}

	/**
	 * The match is exact and case-sensitive against getId, and boards must not be null.
	 */
	public static boolean checkBoard(String id,ArrayList<BoardType> boards) 
	{
		for(BoardType board : boards)
		{
			if(id.equals(board.getId()))
				return true;
		}
		return false;
	}

	public String getDeviceApp() 
	{
		// A DEVICE category with no tags is skipped, so the result comes from the first DEVICE
		// category that has a tag.
		for(FilterTagCategory category : categories)
		{
			if(category.getName().equals(Category.DEVICE))
			{
				for(FilterTagType tag: category.getTags())
				{
					return tag.getName();
				}
			}
		}
		return null;
	}

	public String getBoardApp() 
	{
		for(FilterTagCategory category : categories)
		{
			if(category.getName().equals(Category.BOARD))
			{
				for(FilterTagType tag: category.getTags())
				{
					return tag.getName();
				}
			}
		}
		return null;
	}
}
