package com.talvario.gemini.data.source.local;

import com.talvario.gemini.data.model.entity.DriveGeocode;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style contract for geocode rows. findAll completes with a list of DriveGeocode; the
 * other methods take raw Continuation and List types.
 */
public interface DriveGeocodeDao {

    Object findAll(Continuation<? super List<DriveGeocode>> cont);

    Object insertAll(List geocodeEntities, Continuation continuation);

    Object upsert(DriveGeocode geocodeEntity, Continuation continuation);

    Object clearAll(Continuation continuation);

    Object deleteAll(Continuation continuation);

}
