/*
 * Carries one page of a category from the server: its own fields, a RelatedAd with two ad flags,
 * and the items that CategoryListAdapter shows, where items typed group hold GroupDetailValue and
 * the others hold PublicCategoryValue. LoadMoreController reads next to ask for the following
 * page. Parcelling goes through Java serialization rather than field-by-field writes.
 */
package com.melvodor.libnakamap.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvodor.nakamap.sdk.TypedItem;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * A public category: its sub-categories or groups as typed items, and the cursor of the next page
 * of them ("" when there is none).
 */
public class PublicCategoryValue implements Parcelable, TypedItem.Value {
    private final String id;
    private final String title;
    private final String description;
    private final String type;
    private final String parentId;
    private final String next;
    private final String icon;
    private final RelatedAd relatedAd;
    private final List<TypedItem> items;

    public PublicCategoryValue(String id, String title, String description, String type, String parentId, String next,
            String icon, RelatedAd relatedAd, List<TypedItem> items) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.type = type;
        this.parentId = parentId;
        // Cursor of the next page; LoadMoreController stops asking once it is empty or null.
        this.next = next;
        this.icon = icon;
        this.relatedAd = relatedAd;
        this.items = items;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getParentId() {
        return parentId;
    }

    public String getNext() {
        return next;
    }

    public List<TypedItem> getItems() {
        return items;
    }

    /**
     * Both flags are read from relatedAd, so it must be non-null before either is asked.
     */
    public boolean hasPrizeGroups() {
        return relatedAd.prizeGroups;
    }

    public boolean isAuthorizedRoot() {
        return relatedAd.authorizedRoot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one serializable; CREATOR reads it back with
        // readSerializable, so the two must change together.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<PublicCategoryValue> CREATOR = new Parcelable.Creator<PublicCategoryValue>() {
        @Override
        public PublicCategoryValue createFromParcel(Parcel source) {
            return (PublicCategoryValue) source.readSerializable();
        }

        @Override
        public PublicCategoryValue[] newArray(int size) {
            return new PublicCategoryValue[size];
        }
    };

    /**
     * The ad features tied to a category: "prize_groups" (its groups carry prizes) and
     * "authorized_root" (it heads the authorized groups).
     */
    public static class RelatedAd implements Serializable {
        final boolean prizeGroups;
        final boolean authorizedRoot;

        public RelatedAd(JSONObject json) {
            // optBoolean yields false when the key is missing, so a category without these keys
            // has neither feature.
            this.prizeGroups = json.optBoolean("prize_groups");
            this.authorizedRoot = json.optBoolean("authorized_root");
        }
    }
}
