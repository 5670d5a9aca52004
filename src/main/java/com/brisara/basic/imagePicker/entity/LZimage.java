/*
 * Serializable data model in three levels: an LZimage holds Imagekind groups, and each group holds
 * Image entries. Image.getNewImage builds a new Image that copies an entry's descriptive fields
 * but takes the file Uri and image key passed in.
 */
package com.brisara.basic.imagePicker.entity;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

public class LZimage implements Serializable {

	public String code;
	public String name;
	public List<Imagekind> items;

	public static class Imagekind implements Serializable{
		public String code;
		public String name;
		public List<Image> items;
	}

	public static class Image implements Serializable{
		public String sortNo;
		public String code;
		public int isNeed;
		public List<String> fileKey;
		public String type;
		public String name;
		public int count;
		public Uri fileUri;
		public String imageKey;

		public Image getNewImage(Uri fileUri, String imageKey) {

			Image image = new Image();
			image.sortNo = sortNo;
			image.code = code;
			image.isNeed = isNeed;
			// Only the list reference is copied, so the new Image and its source share one fileKey
			// list and changes to it show in both.
			image.fileKey = fileKey;
			image.type = type;
			image.name = name;
			image.count = count;
			image.fileUri = fileUri;
			image.imageKey = imageKey;

			return image;
		}
	}

}
