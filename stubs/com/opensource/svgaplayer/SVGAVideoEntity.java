package com.opensource.svgaplayer;

/** Stand-in for SVGAPlayer's decoded animation (com.opensource.svgaplayer, not served): the frames a parser made. */
public class SVGAVideoEntity {
}
