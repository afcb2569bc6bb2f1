package com.ralrotix.kongchepei.model;
