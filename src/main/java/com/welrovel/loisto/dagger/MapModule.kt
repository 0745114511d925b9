/*
 * Empty module: adds no bindings to MapComponent beyond the bound map and style.
 */
package com.welrovel.loisto.dagger

import dagger.Module

@Module
class MapModule
