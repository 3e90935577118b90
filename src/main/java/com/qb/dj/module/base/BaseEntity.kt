package com.qb.dj.module.base

import java.io.Serializable

/**
 * Common base of the server entities, so that they can travel in Intents.
 */
open class BaseEntity : Serializable
