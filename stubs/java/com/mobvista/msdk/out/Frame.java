// Stand-in for the MobVista ads SDK: a group of ads handed to onAdFramesLoaded. The stand-in
// never loads any, and the callers read none of its members.
package com.mobvista.msdk.out;

public class Frame {
}
