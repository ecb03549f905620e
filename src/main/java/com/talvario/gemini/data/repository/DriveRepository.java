package com.talvario.gemini.data.repository;

import com.talvario.gemini.data.model.entity.DriveDetailThumbnails;
import com.talvario.gemini.data.model.entity.CompositeDrivesItem;
import com.talvario.gemini.data.model.response.Camera;
import com.talvario.gemini.data.model.response.Thumbnail;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Mixes one blocking call with suspend-style ones. getThumbnails returns its list directly on the
 * calling thread. The other three take a Continuation and return an Object for the coroutine
 * machinery.
 */
public interface DriveRepository {

    Object refreshDrives(Continuation cont);

    /**
     * Filters thumbnails by camera and by the given string key.
     */
    List<DriveDetailThumbnails> getThumbnails(Camera camera, String yyyymmddHHMMssMSS);

    Object saveThumbnails(String key, List<Thumbnail> thumbnails, Continuation cont);

    Object saveCompositeDrive(CompositeDrivesItem item, Continuation cont);

}
