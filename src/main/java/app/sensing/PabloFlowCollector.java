/*
 * Flow collector that feeds each incoming sensor record to the Pablo recorder and then forwards
 * the same record to the producer channel. The record's runtime type picks the branch. Activity
 * predictions are folded into five confidences, and down-sampled data drives Pablo itself.
 * Location, state and infraction records are passed with their timestamps divided by 1000.0, and
 * anything else is only forwarded. Each branch reports the forwarding result under its own label,
 * quietly for the down-sample, location and fallback branches.
 */
package app.sensing;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.DownSampled;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;
import com.dratetec.recording.pablo.Pablo;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.channels.ProducerScope;
import kotlin.Unit;

public final class PabloFlowCollector implements FlowCollector {
  public PabloFlowCollector(PabloConfigFlow pabloConfigFlow, ProducerScope channel, Pablo pablo) {
            this.pabloConfigFlow = pabloConfigFlow;
            this.channel = channel;
            this.pablo = pablo;
        }

        public final PabloConfigFlow pabloConfigFlow;
        public final ProducerScope channel;
        public final Pablo pablo;

        @Override
        public final Object emit(Object o, Continuation continuation) {
            // Every emitted value is cast to BaseData, so an item of any other type fails here
            // with ClassCastException.
            BaseData data = (BaseData) o;
            if (data instanceof ActivityRecognitionData) {
                ActivityRecognitionData activityData = (ActivityRecognitionData) data;
                Iterator iterator = activityData.getPredictions().iterator();
                // NaN marks a category with no prediction in this record, and Pablo receives NaN
                // for any category that never appears.
                double other = Double.NaN;
                double automotive = Double.NaN;
                double cycling = Double.NaN;
                double onFoot = Double.NaN;
                double stationary = Double.NaN;
                // Running, walking and on-foot share the highest confidence; unlisted kinds go to "other".
                while (iterator.hasNext()) {
                    ActivityRecognitionData.Predictions predictions = (ActivityRecognitionData.Predictions) iterator.next();
                    double confidence = predictions.getConfidence();
                    String type = predictions.getType();
                    // RUNNING, ON_FOOT and WALKING break out of the switch to the onFoot merge
                    // below; every other case continues straight to the next prediction.
                    switch (type) {
                        case "RUNNING":
                            break;
                        case "ON_FOOT":
                            break;
                        case "STATIONARY":
                            // A later STATIONARY prediction overwrites an earlier one rather than
                            // taking the maximum, and AUTOMOTIVE and BIKING behave the same way.
                            stationary = confidence;
                            continue;
                        case "AUTOMOTIVE":
                            automotive = confidence;
                            continue;
                        case "WALKING":
                            break;
                        case "BIKING":
                            cycling = confidence;
                            continue;
                        default:
                            // The first unlisted prediction sets other directly, because Math.max
                            // with a NaN argument would return NaN forever.
                            if (Double.isNaN(other)) {
                                other = confidence;
                                continue;
                            }
                            other = Math.max(other, confidence);
                            continue;
                    }
                    // The same NaN guard applies to onFoot: WALKING 0.4 followed by RUNNING 0.7
                    // first sets 0.4, then max(0.4, 0.7) = 0.7.
                    if (Double.isNaN(onFoot)) {
                        onFoot = confidence;
                    } else {
                        onFoot = Math.max(onFoot, confidence);
                    }
                }
                // Argument order is automotive, cycling, onFoot, stationary, other, and the
                // timestamp comes from getTimestampSeconds without the division used in the other
                // branches.
                pablo.processActivity(activityData.getTimestampSeconds(), automotive, cycling, onFoot, stationary, other);
                // The record is forwarded only after Pablo has processed it, and this branch uses
                // report rather than reportQuietly, like the state and infraction branches.
                SendResults.report(SendResults.send(channel, activityData), "PabloProcessor.processActivityRecognition");
            } else if (data instanceof DownSampled) {
                ((DownSampled) data).downSample(pablo);
                // After downSample has fed Pablo, the record itself is forwarded unchanged.
                SendResults.reportQuietly(SendResults.send(channel, data), "PabloProcessor.downSample");
            } else if (data instanceof LocationData) {
                LocationData locationData = (LocationData) data;
                // Dividing by 1000.0 keeps the fraction, so 1500 becomes 1.5 rather than 1.
                pablo.processGps(locationData.getTimestamp() / 1000.0, locationData.getSpeed(),
                        locationData.getLatitude(), locationData.getLongitude(), locationData.getCourse(),
                        locationData.getHorizontalAccuracy(), locationData.getAltitude());
                SendResults.reportQuietly(SendResults.send(channel, locationData), "PabloProcessor.processLocation");
            } else if (data instanceof StateData) {
                StateData stateData = (StateData) data;
                // Uses the same 1000.0 division as the location branch, then passes the tracking
                // state unchanged.
                pablo.processTrackingState(stateData.getTimestamp() / 1000.0, stateData.getTrackingState());
                SendResults.report(SendResults.send(channel, stateData), "PabloProcessor.processStateData");
            } else if (data instanceof InfractionData) {
                InfractionData infractionData = (InfractionData) data;
                pablo.processInfraction(infractionData.getTimestamp() / 1000.0,
                        infractionData.getType(), infractionData.getValue());
                SendResults.report(SendResults.send(channel, infractionData), "PabloProcessor.processInfractionData");
            } else {
                // Types without a branch never reach Pablo and are only forwarded.
                SendResults.reportQuietly(SendResults.send(channel, data), "PabloProcessor.runPablo");
            }
            // Returns Unit in every branch; forwarding outcomes are only reported, never returned.
            return Unit.INSTANCE;
        }
}
