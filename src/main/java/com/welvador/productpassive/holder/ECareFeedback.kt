package com.welvador.productpassive.holder

/**
 * The eCare feedback that FeedbackActivity fills and hands to uploadFeedbackData as Gson JSON.
 */
class ECareFeedback {
    var feedbackType: String? = null
    var msisdn: String? = null
    var event: String? = null
    var rating: String? = null
    var specifics: List<String>? = null
    var callType: String? = null
    var subItemId: String? = null
    var comment: String? = null
    var feedbackId: String? = null
}
