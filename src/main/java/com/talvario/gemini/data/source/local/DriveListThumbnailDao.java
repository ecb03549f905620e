/*
 * Declares the suspend-style operations on DriveListThumbnail rows, a list insert, a single
 * insert, a read returning a list and a delete, each finishing through the given Continuation.
 */
package com.talvario.gemini.data.source.local;

import com.talvario.gemini.data.model.entity.DriveListThumbnail;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface DriveListThumbnailDao {
   Object insertThumbnails(List<DriveListThumbnail> thumbnails, Continuation continuation);

   Object insertThumbnail(DriveListThumbnail thumbnail, Continuation continuation);

   Object getIncompleteThumbnails(Continuation<? super List<DriveListThumbnail>> continuation);

   Object deleteAllThumbnails(Continuation continuation);
}
