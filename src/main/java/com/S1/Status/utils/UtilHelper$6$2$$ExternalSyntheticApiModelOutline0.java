package com.S1.Status.utils;
