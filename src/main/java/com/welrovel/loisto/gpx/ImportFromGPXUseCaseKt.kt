package com.welrovel.loisto.gpx
