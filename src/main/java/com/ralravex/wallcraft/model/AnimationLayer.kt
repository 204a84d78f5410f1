package com.ralravex.wallcraft.model

/**
 * Defines a single animated scene layer for parallax rendering.
 */
data class AnimationLayer(
    val type: LayerType,
    /** Depth value 0 (farthest background) to 1 (closest foreground) */
    val depth: Float = 1f,
    /** How much this layer shifts with parallax offset (backgrounds shift less) */
    val parallaxMultiplier: Float = 0f
) {
    enum class LayerType {
        BACKGROUND,
        MIDGROUND,
        FOREGROUND,
        WEATHER         // Rain/snow/stars overlay
    }

    companion object {
        /**
         * Ordered back to front. Each layer's parallax multiplier equals its depth, so the
         * background never shifts and the weather overlay shifts fully.
         */
        fun defaultStack() = listOf(
            AnimationLayer(LayerType.BACKGROUND,  depth = 0f,   parallaxMultiplier = 0f),
            AnimationLayer(LayerType.MIDGROUND,   depth = 0.3f, parallaxMultiplier = 0.3f),
            AnimationLayer(LayerType.FOREGROUND,  depth = 0.7f, parallaxMultiplier = 0.7f),
            AnimationLayer(LayerType.WEATHER,     depth = 1f,   parallaxMultiplier = 1f)
        )
    }
}
