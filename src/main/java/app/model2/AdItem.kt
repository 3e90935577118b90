/*
 * Pairs a nullable ad response with the integer value inherited from ValueBox.
 */
package app.model2

import com.qb.adsdk.api.QBAdResponse

class AdItem(var adResponse: QBAdResponse?) : ValueBox()
