package com.brinevik.pluginInterface;

import org.json.JSONObject;

/** A chapter of an animation in the reader's catalogue. */
public class AnimationContentCatalogueEntity extends ContentCatalogueEntity {
	public AnimationContentCatalogueEntity(JSONObject o) {
		// This reads the same keys as a plain chapter.
		super(o);
	}
}
