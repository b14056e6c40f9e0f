package com.talvavia.ivy.tinker;

import com.tencent.tinker.loader.TinkerLoader;

/**
 * The loader IvyApplicationWrapper names for Tinker: Tinker's own.
 */
public class IvyTinkerLoader extends TinkerLoader {
}
