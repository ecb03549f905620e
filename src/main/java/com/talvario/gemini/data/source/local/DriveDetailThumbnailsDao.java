/*
 * Contract for the thumbnail table: a blocking lookup by camera and drive id, plus suspend-style
 * batch insert and full delete, both completing with Unit.
 */
package com.talvario.gemini.data.source.local;

import com.talvario.gemini.data.model.entity.DriveDetailThumbnails;
import com.talvario.gemini.data.model.response.Camera;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface DriveDetailThumbnailsDao {

    List<DriveDetailThumbnails> findThumbnails(Camera camera, String driveId);

    Object insertAll(List<DriveDetailThumbnails> list, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}
